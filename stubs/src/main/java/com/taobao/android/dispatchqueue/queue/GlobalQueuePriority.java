// Stand-in for the missing part of the Taobao dispatchqueue library (not published):
// priorities of the shared global queues.
package com.taobao.android.dispatchqueue.queue;

public enum GlobalQueuePriority {
    HIGH,
    DEFAULT,
    LOW,
    BACK_GROUND
}
