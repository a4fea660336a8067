/*
 * Buffers finished record packages in memory and drains them on one background thread. That thread
 * writes each package to the local database and, when conditions allow, uploads a batch. push()
 * appends and wakes the thread through dataLock; the thread takes the oldest package, calls deal,
 * and waits on dataLock while the queue is empty. init must come before start, since start returns
 * without a context. bUploading is set just before an upload and cleared by its success or fail
 * callback, so at most one upload is started through deal while the flag is set.
 */
package com.chinamobile.mcloud.client.component.record.core;

import android.content.ContentValues;
import android.content.Context;

import com.chinamobile.mcloud.client.component.record.RecordConstant;
import com.chinamobile.mcloud.client.component.record.db.DBRecord;
import com.chinamobile.mcloud.client.component.record.db.DBRecordUtil;
import com.chinamobile.mcloud.client.component.record.model.BaseRecord;
import com.chinamobile.mcloud.client.utils.ConfigUtil;

import java.util.List;
import java.util.Vector;

public class RecordPackageQueue {
    private static final String TAG = "RecordPackageQueue";
    
    private static RecordPackageQueue mInstance = null;
    private Context mContext = null;
    /**
     * A Vector, so add and remove calls from pushing threads and the drain thread are each
     * synchronized.
     */
    private List<RecordPackage> mQueue = null;
    /**
     * Volatile so that stop() on another thread is seen by the drain loop.
     */
    private volatile boolean bRun = false;
    /**
     * Monitor the drain thread waits on; push and clear notify it.
     */
    private Object dataLock = new Object();
    /**
     * Set in deal and cleared in the upload callbacks; while set, new packages are only stored,
     * not uploaded.
     */
    private boolean bUploading = false;
    
    private RecordPackageQueue() {
        mQueue = new Vector<RecordPackage>();
    }
    
    /**
     * 修改发送标识的值，record_status为1表示已经发送，0表示未发送
     * 
     * @param context
     * @param list
     * @param sendFlag 标志位
     */
    private void changeSend(Context context, List<BaseRecord> list, final int sendFlag) {
        if (null == context || null == list) {
            return;
        }
        // One update per record id, setting record_status so later count and fetch queries treat
        // the row as sent (flag 1) or unsent (flag 0).
        for (BaseRecord e : list) {
            ContentValues values = new ContentValues();
            values.put("record_status", sendFlag);
            DBRecordUtil.update(context, "record", values,
                "record_id=?", new String[] {String.valueOf(e.getId())});
        }
    }
    
    /**
     * 保存一条记录，满足条件时上传未发送的记录
     * 
     * @param context
     * @param pack
     */
    private void deal(final Context context, RecordPackage pack) {
        // The package is stored before any upload check, so a skipped upload only delays these
        // rows until a later package triggers one.
        if (null == context || null == pack) {
            return;
        }
        // 记录到数据库
        DBRecord.insertRecord(context, pack.builder().getRecord());
        // 检测是否同意隐私协议
        if (!ConfigUtil.isAgreeProtocol(context)) {
            return;
        }
        // Skipping here is harmless to data, since the row is already in the database.
        if (bUploading) {
            return;
        }
        // 检测网络是否可用
        if (!RecordConstant.Business.checkNetwork(context)) {
            return;
        }
        // 检测是否登录
        if (!RecordConstant.Business.isLogined(context)) {
            return;
        }
        // The count includes the row just inserted. Example: 19 older unsent rows plus this one
        // gives 20 and starts an upload; with 45 unsent rows, only the oldest 20 go per call.
        int count = DBRecord.getUnSendRecordCount(context);
        if (pack.isHandleImmediately() || count >= 20) {
            // 取出发送数据
            final List<BaseRecord> toSendRecords =
                DBRecord.getToSendRecords(context, 20);
            if (null != toSendRecords) {
                if (toSendRecords.size() == 0) {
                    return;
                }
                // If formatting yields nothing, no upload starts and bUploading stays false.
                String[] discreteRecords = BaseRecord.format(toSendRecords);
                if (discreteRecords != null && discreteRecords.length > 0) {
                    // 上传数据
                    bUploading = true;
                    RecordUpload upload = new RecordUpload(new RecordUpload.Callback() {
                        
                        @Override
                        public void success() {
                            // 改变发送标志，表示已经发送过
                            changeSend(context, toSendRecords, 1);
                            // 已发送记录达到200条时，删除最早的200条已发送记录
                            if (DBRecord.getSendedRecordCount(context) >= 200) {
                                List<BaseRecord> records =
                                    DBRecord.getSendedRecords(context, 200);
                                if (records != null && records.size() >= 0) {
                                    deleteSend(context, records);
                                }
                            }
                            bUploading = false;
                        }
                        
                        @Override
                        public void fail() {
                            // Rows stay unsent, so a later trigger fetches and retries them.
                            bUploading = false;
                        }
                    });
                    // The formatted strings become doInBackground's params.
                    upload.execute(discreteRecords);
                }
            }
        }
    }
    
    /**
     * 删除已发送的记录
     * 
     * @param context
     * @param list
     */
    private void deleteSend(Context context, List<BaseRecord> list) {
        if (null == context || null == list) {
            return;
        }
        for (BaseRecord e : list) {
            DBRecordUtil.delete(context, "record",
                "record_id=?", new String[] {String.valueOf(e.getId())});
        }
    }
    
    /**
     * Lazily created; synchronized so concurrent first calls share one instance.
     */
    public static synchronized RecordPackageQueue getInstance() {
        if (null == mInstance) {
            mInstance = new RecordPackageQueue();
        }
        return mInstance;
    }
    
    /**
     * 清空队列并唤醒上报线程
     */
    public synchronized void clear() {
        // Waking the worker makes it recheck bRun, which stop() relies on to end the loop.
        if (null != mQueue) {
            mQueue.clear();
            synchronized (dataLock) {
                dataLock.notifyAll();
            }
        }
    }
    
    /**
     * 
     * <p>
     * description:初始化
     * </p>
     */
    public void init(Context context) {
        // Must run before start(), which does nothing while the context is null.
        mContext = context;
    }
    
    /**
     * 
     * <p>
     * description:加入队列并唤醒上报线程
     * </p>
     * 
     * @param pack
     */
    public synchronized void push(RecordPackage pack) {
        if (null != mQueue) {
            // Notify under dataLock so a worker blocked in wait() resumes and drains the new
            // package.
            mQueue.add(pack);
            synchronized (dataLock) {
                dataLock.notifyAll();
            }
        }
    }
    
    /**
     * 
     * <p>
     * description:开启上报线程
     * </p>
     */
    public void start() {
        if (null == mContext) {
            return;
        }
        bRun = true;
        Thread th = new Thread(new Runnable() {
            
            @Override
            public void run() {
                while (bRun) {
                    if (null != mQueue && mQueue.size() > 0) {
                        // Removing index 0 keeps packages in arrival order.
                        RecordPackage pack = mQueue.remove(0);
                        // 处理本队数据
                        deal(mContext, pack);
                    }
                    else {
                        synchronized (dataLock) {
                            // 没有数据进行等待
                            try {
                                // Rechecked under the lock because push notifies under the same
                                // lock; a package added after the outer size check is seen here
                                // instead of the thread waiting past it.
                                if (bRun && (null == mQueue || mQueue.size() == 0)) {
                                    dataLock.wait();
                                }
                            }
                            catch (InterruptedException e) {
                                // An interrupt is only logged; the loop continues while bRun is
                                // true.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }, TAG);
        // Below the default thread priority of 5, so recording yields to other work.
        th.setPriority(3);
        th.start();
    }
    
    /**
     * 
     * <p>
     * description:停止上报线程
     * </p>
     */
    public void stop() {
        // The flag is cleared first so that the thread woken by clear() sees it and leaves the
        // loop.
        bRun = false;
        clear();
    }
}
