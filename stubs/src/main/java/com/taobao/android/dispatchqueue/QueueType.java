// Stand-in for the missing part of the Taobao dispatchqueue library (not published):
// serial or concurrent queue.
package com.taobao.android.dispatchqueue;

public enum QueueType {
    SERIAL,
    CONCURRENT
}
