/*
 * Turns periodic samples of a transfer node's completed byte count into a display speed string and
 * a numeric average speed. updateSpeed takes the byte delta since the last accepted sample and
 * turns it into a per-second rate, and calSpeed smooths that rate over a three-slot ring and feeds
 * a short queue. getSpeed is the public entry point: it runs at most once per second while the
 * node is running, calls updateSpeed, then averages the queue. The sample counters, the ring, the
 * queue and lastAverageSpeed are shared by all of these methods, so they rely on being called in
 * that order.
 */
package com.chinamobile.mcloud.client.logic.transfer.task;

import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class TransferSpeed
{
    /**   每间隔时间刷新得到的文件数据请求块 */
    private static final int FLUSH_SIZE = -1;

    /**   每间隔时间刷新一次文件而传输到数据库中 */
    private static final int FLUSH_TIME = 1 * 1000;
    /**   每刷新一秒从数据库中取一次数据并刷新更新UI界面的时间间隔 */
    private static final int FLUSH_UI_TIME = 1 * 1000;
    /** 一秒有多少毫秒 */
    private static final int SECOND = 1 * 1000;

    /**
     * Start of the current measuring interval; updateSpeed moves it forward only after more than
     * FLUSH_TIME has passed with a non-negative delta, and uses it as the divisor interval.
     */
    private long lastUpdateDBTime = 0;
    /**
     * Time of the last accepted sample; a new sample is accepted only after more than
     * FLUSH_UI_TIME has passed since then.
     */
    private long updateUiTime = 0;
    /**
     * node.completeSize as of the last accepted sample; the next delta is measured from it, and
     * while it is 0 every updateSpeed call is accepted.
     */
    private long updateFileSize = 0;

    /** 真正执行传输操作的node节点 */
    private TransNode node;

    /**
     * Reset to the current delta while times is 0, otherwise each updateSpeed call adds its delta;
     * divided by times for the overall-average fallback.
     */
    private long currentDownloadedFileSize = 0;//当前任务已下载的大小

    /**
     * Counts accepted samples taken while completeSize was nonzero, not measured time, although
     * samples are normally spaced at least a second apart.
     */
    int times = 0;//当前任务下载了多长时间

    /**
     * Serves as both the ring index for speedArrays and a sample counter; getSpeed also bumps it
     * when the queue is empty, and once it passes 3 with an empty queue the speed is reported as
     * zero.
     */
    private volatile int updateSpeendCount = 0;

    private static final int SPEED_ARRAYS_LEN = 3;//默认放3个数据
    /**
     * Allocated lazily and used as a ring of the last three per-sample rates; slots not yet
     * written stay 0 and still count in the sum.
     */
    private float[] speedArrays;
    private String speed = "0K/S";
    //接近三秒平均速度的队列
    private volatile Queue<Float> threeSecondSpeedArrays = new ArrayBlockingQueue<Float>(4);
    //上一次更新平均速率的时间
    private long updateAverageSpeedTime = 0;
    //最后一次得到的平均速度
    private float lastAverageSpeed = 0;


    /**
     * Only the node is kept, so every counter starts at zero and the first updateSpeed treats the
     * whole completeSize as the delta.
     */
    public TransferSpeed(TransNode node) {
        this.node = node;
        currentDownloadedFileSize = 0;
    }

    /**
     * Writes the new rate into the ring, derives the display text and the averaged rate from the
     * ring sum, falls back to the overall average when the result is zero, and appends the rate to
     * the three-entry queue.
     */
    private void calSpeed(float averageSpeed) {
        if (speedArrays == null) {
            speedArrays = new float[SPEED_ARRAYS_LEN];
        }
        speedArrays[updateSpeendCount % speedArrays.length] = averageSpeed;
        updateSpeendCount++;
        double tmpSpeed = 0;
        for (float tmp : speedArrays) {
            tmpSpeed += tmp;
        }
        // Computed after the increment, so the first call gives 2 and the third call gives 4; from
        // the fourth call on it is 3.
        int currentLength = updateSpeendCount > speedArrays.length ? speedArrays.length : (updateSpeendCount + 1);
        // While less than 98% of the file has arrived, the text is smoothed over the ring; near
        // the end the raw sample is shown instead.
        if (node.file != null && node.file.size*0.98F > node.completeSize) {
            speed = FileUtil.formatSpeed((float) (tmpSpeed / currentLength));
            // Both branches give 3, so the number pushed to the queue is always the ring sum
            // divided by 3; for example, rings of 300, 0 and 0 give 100.
            currentLength = updateSpeendCount < 3 ? speedArrays.length : 3;
            averageSpeed = (float) (tmpSpeed / currentLength);
            LogUtil.i("UploadSpeed", node.localPath + " calspeed averageSpeed:" + averageSpeed + " speed:" +speed + " " +tmpSpeed + "/" + currentLength + " = " + averageSpeed);
        } else {
            speed = FileUtil.formatSpeed(averageSpeed);
        }
        // Long division of bytes by sample count, so a fraction is dropped: 2500 bytes over 2
        // samples gives 1250.
        if (averageSpeed == 0 || Float.isNaN(averageSpeed)) {
            if (times > 0) {
                averageSpeed = currentDownloadedFileSize / times;
            }
        }
        // Catches each of the zero-speed texts that this code compares against, so that a stalled
        // second shows the overall average instead of zero.
        if (speed.equals("0 B/S") || speed.equals("0 K/S") || speed.equals("0K/S")) {
            if (currentDownloadedFileSize > 0 && times > 0) {
                speed = FileUtil.formatSpeed(currentDownloadedFileSize / times);
            }
        }
        lastAverageSpeed = averageSpeed;
        // The queue is kept at three entries by dropping the oldest before each offer.
        if(threeSecondSpeedArrays.size() > 2){
            threeSecondSpeedArrays.poll();
        }
        threeSecondSpeedArrays.offer(averageSpeed);
    }

    /**
     * Replaces a zero speed text with the overall average and also pushes that value into the
     * queue; it divides by times without checking that times is positive.
     */
    private void setSpeedNonZero() {
        if (speed.equals("0 B/S") || speed.equals("0 K/S") || speed.equals("0K/S")) {
            if (currentDownloadedFileSize > 0) {
                float averageSpeed = currentDownloadedFileSize / times;
                speed = FileUtil.formatSpeed(averageSpeed);
                if(threeSecondSpeedArrays.size() > 2){
                    threeSecondSpeedArrays.poll();
                }
                lastAverageSpeed = averageSpeed;
                threeSecondSpeedArrays.offer(averageSpeed);
                LogUtil.i("UploadSpeed", node.localPath + " 上一秒有值，当前一秒速度为，取所有时间的平均值，平均速度：" + speed);
            }
        }
    }

    public float getLastAverageSpeed(){
        return lastAverageSpeed;
    }

    /**
     * Returns the cached text if called again within a second; otherwise it samples, averages the
     * queue, and pushes the result back in so that later averages include it.
     */
    public String getSpeed() {
        if (node != null && node.status == McsStatus.running) {
            long tempTime = System.currentTimeMillis();
            if (tempTime - updateAverageSpeedTime  < 1000) {
                LogUtil.i("UploadSpeed", node.localPath + "1秒内更新，不刷新平均速度：，当前时速为" + speed);
                return speed;
            }
            updateAverageSpeedTime = tempTime;
            updateSpeed();
            if(!threeSecondSpeedArrays.isEmpty()){
                Object[] threeSecondSpeedArraysData = threeSecondSpeedArrays.toArray();
                double sumSpeed = 0;
                for(Object data:threeSecondSpeedArraysData){
                    sumSpeed += (float)data;
                }
                // Once at least three samples exist, the sum is divided by 3; before that, by the
                // queue size. For example, a queue of 100, 200 and 300 gives 200, and the queue
                // becomes 200, 300, 200.
                int divisor = 3;
                if(updateSpeendCount < 3){
                    divisor = threeSecondSpeedArrays.size();
                }
                float averageSpeed = (float) (sumSpeed / divisor);
                speed = FileUtil.formatSpeed(averageSpeed);
                LogUtil.i("UploadSpeed", node.localPath + " averageSpeed:" +averageSpeed +"获取了平均速度：" +speed + " threeSecondSpeedArrays："+threeSecondSpeedArrays.toString() + "现在完成的字节数：" + node.completeSize);
                if(threeSecondSpeedArrays.size() >= 3){
                    threeSecondSpeedArrays.poll();
                }
                threeSecondSpeedArrays.offer(averageSpeed);
                lastAverageSpeed = averageSpeed;
            }else{
                LogUtil.i("UploadSpeed", node.localPath + " 未获取平均速度，此时返回速度为:" + (updateSpeendCount > 3 ? "0K/S" : speed) +" 现在完成的字节数：" + node.completeSize + " updateSpeendCount:" + updateSpeendCount);
                // With no queued rates after more than three counts, zero is reported and the
                // non-zero fallback below is skipped.
                if(updateSpeendCount > 3){
                    speed = "0K/S";
                    return speed;
                }
                updateSpeendCount++;
            }
            setSpeedNonZero();
        }else{
            LogUtil.i("UploadSpeed", "在不为running的状态下获取了平均速度");
            if(node != null) {
                LogUtil.i("UploadSpeed", "node.status为" +node.status);
            }
            return "0K/S";
        }
        return speed;
    }

    public void setNode(TransNode node) {
        this.node = node;
    }

    /**
     * Must run about once a second: it samples node.completeSize and, when a sample is accepted,
     * computes a rate and hands it to calSpeed. Any exception is printed and ignored.
     */
    public void updateSpeed() {
        try {
            long tempTime = System.currentTimeMillis();
            long completeSize = 0;
            long size = 0;
            try {
                completeSize = node.completeSize;
                // This is the byte delta since the last accepted sample; FLUSH_SIZE is -1, so
                // every non-negative delta counts.
                size = completeSize - updateFileSize;
                if(times > 0){
                    currentDownloadedFileSize += size;
                }else{
                    currentDownloadedFileSize = size;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A sample is accepted when more than FLUSH_UI_TIME has passed, or when nothing has
            // been recorded yet.
            if ((size > FLUSH_SIZE && (tempTime - updateUiTime) > FLUSH_UI_TIME)
                    || updateFileSize == 0) {
                long value = tempTime - lastUpdateDBTime;
                // The interval is floored at one second so a short gap cannot inflate the rate. It
                // is measured from lastUpdateDBTime, which starts at 0, so the first tick uses the
                // one-second floor as well.
                if (value < 1000 || lastUpdateDBTime == 0) {
                    value = 1000;
                }

                // The rate is the delta divided over the interval; for example, 500000 bytes over
                // 1000 ms.
                float averageSpeed = FileUtil.getSizePerSecond(size, value);
                    updateFileSize = completeSize;
                    // A sample with completeSize still at 0 is passed on but not counted in times.
                    if(updateFileSize != 0){
                        times ++;
                        LogUtil.i("UploadSpeed", node.localPath + "，每秒传输的字节数： " + averageSpeed+"，当前速度"+speed);
                        LogUtil.i("UploadSpeed", node.localPath + "现在的时间："+ new Date().getMinutes()+":"+new Date().getSeconds()+",现在完成的字节数： " + updateFileSize+"，当前过去时间："+ times + "秒,平均速度："+FileUtil.formatSpeed(currentDownloadedFileSize / times) + "  本次任务已完成的字节数："+ currentDownloadedFileSize);
                    }else{
                        LogUtil.i("UploadSpeed", node.localPath + " updateFileSize为0，当前速度"+speed);
                    }

                    calSpeed(averageSpeed);
                    updateUiTime = tempTime;

            }

            // Runs after the rate is computed, so this tick's interval is measured from the
            // previous value.
            if (((tempTime - lastUpdateDBTime > FLUSH_TIME)
                    && (size > FLUSH_SIZE)))
            {
                lastUpdateDBTime = tempTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
