package com.obletec.mgreadsdkbase.utils;

import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.QueueType;

/**
 * The reader SDK's own serial queue for background work.
 */
public class AppDispatchUtil {
    private static Queue sAppQueue;

    public static synchronized Queue getAppQueue() {
        if (sAppQueue == null) {
            sAppQueue = DispatchUtil.createQueue("MgReadSdkAppQueue", QueueType.SERIAL);
        }
        return sAppQueue;
    }
}
