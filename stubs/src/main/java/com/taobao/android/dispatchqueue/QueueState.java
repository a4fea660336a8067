// Stand-in for the missing part of the Taobao dispatchqueue library (not published):
// a queue's state.
package com.taobao.android.dispatchqueue;

public enum QueueState {
    NORMAL,
    DESTROYED
}
