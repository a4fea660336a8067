package cn.evledex.pns.sdk;

import android.os.Bundle;

/**
 * 任务回调接口
 */
public interface TaskFace {


    /**
     * 回调任务
     * @param task
     * @param obj
     */
    void sendTaskSignal(long task,Bundle obj);

}
